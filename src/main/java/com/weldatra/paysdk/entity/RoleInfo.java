/*
 * Plain holder for the role the game reports. Every field is a String and is stored without
 * parsing or checking, so numbers such as level, power or balance stay as the game sent them.
 * PayProcess reads server id, server name, role id and role name from the instance MCApiFactory
 * returns and adds them to the pay request only when that instance is not null.
 */
package com.weldatra.paysdk.entity;

/**
 * The game role as reported by the game: server, role and the extra attributes it sends.
 */
public class RoleInfo {
    /**
     * Sent as server_id by PayProcess.
     */
    private String serverID;
    /**
     * Sent as server_name by PayProcess.
     */
    private String serverName;
    /**
     * Sent as role_name by PayProcess.
     */
    private String gameRoleName;
    /**
     * Sent as role_id by PayProcess; note the getter is named getGameRoleID.
     */
    private String gameRoleID;
    /**
     * Stored as text; no getter exists in this class, so only a setter reaches it.
     */
    private String vipLevel;
    private String gameBalance;
    /**
     * Kept as text, so comparing levels means parsing first; "10" sorts before "9" as a string.
     */
    private String gameUserLevel;
    private String partyName;
    private String partyId;
    private String gameRoleGender;
    private String gameRolePower;
    private String partyRoleId;
    private String partyRoleName;
    private String professionId;
    private String profession;
    /**
     * A single string as received; no list structure is built from it.
     */
    private String friendlist;
    /**
     * Has both getter and setter, like headImg and extend, unlike most of the party and profession
     * fields.
     */
    private String sort;
    private String headImg;
    private String extend;
    /**
     * Stored as text; no date parsing happens here.
     */
    private String roleCreateTime;

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getGameRoleName() {
        return gameRoleName;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    public String getGameRoleID() {
        return gameRoleID;
    }

    public void setGameRoleID(String gameRoleID) {
        this.gameRoleID = gameRoleID;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setGameBalance(String gameBalance) {
        this.gameBalance = gameBalance;
    }

    public String getGameUserLevel() {
        return gameUserLevel;
    }

    public void setGameUserLevel(String gameUserLevel) {
        this.gameUserLevel = gameUserLevel;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setGameRoleGender(String gameRoleGender) {
        this.gameRoleGender = gameRoleGender;
    }

    public void setGameRolePower(String gameRolePower) {
        this.gameRolePower = gameRolePower;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setFriendlist(String friendlist) {
        this.friendlist = friendlist;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }
}
