package com.weldatra.open;

public interface UpdateRoleInfoCallBack {
    //successful update role information
    public void onUpdateSuccess();

    //failed update role information
    public void onUpdateFailed(String msg);

    //successful create role information
    public void onCreateSuccess();

    //failed create role information
    public void onCreateFailed(String msg);
}
