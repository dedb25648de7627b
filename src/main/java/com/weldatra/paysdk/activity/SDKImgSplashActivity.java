/*
 * Plays a full-screen slideshow of the drawables img_splash_0, img_splash_1 and so on, found in
 * the app package, fading each one in and out on a single container view, then hands control to
 * the subclass through onSplashStop. startSplash collects the resource ids into splashImageIds,
 * builds the container and image view, and calls showSplash(0). The end callback of each animation
 * then calls showSplash with the next index until the list is used up. The shared isAnimating flag
 * stops a second chain from starting while one is running. Subclasses supply the background color
 * and what happens after the splash.
 */
package com.weldatra.paysdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class SDKImgSplashActivity extends BaseActivity{
	private ImageView imageView;
	private RelativeLayout container;
	private boolean isAnimating = false;
	/**
	 * Resource ids in display order, cleared and rebuilt on every startSplash call, so position i
	 * holds img_splash_i.
	 */
	private List<Integer> splashImageIds = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before any content view is set, which is why it comes
		// before startSplash calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Runs from onCreate, so the splash begins as soon as the activity is created.
		startSplash();
	}

	/**
	 * 启动splash
	 */
	public void startSplash(){
		////////////////////////////////////////////////////////
		///// 作用：查找当前项目的资产中名称是“img_splash_”+下标的资源名称是否存在
		int i = 0;
		splashImageIds.clear();
		// getIdentifier returns 0 when no drawable has that name, and the scan stops at the first
		// gap: with img_splash_0, _1 and _3 present, only two ids are collected.
		int splashImgResId = getResources().getIdentifier("img_splash_" + i, "drawable", getPackageName());
		if (splashImgResId == 0) {
			// With no img_splash_0 at all, no layout is set and the subclass callback runs
			// straight from onCreate.
			onSplashStop();
			return;
		}
		splashImageIds.add(splashImgResId);
		while (true) {
			i++;
			splashImgResId = getResources().getIdentifier("img_splash_" + i, "drawable", getPackageName());
			if (splashImgResId == 0) {
				break;
			}
			splashImageIds.add(splashImgResId);    // 将所有图片
		}

		////////////////////////////////////////////////////////
		///// 创建一个背景布局，里面的布局都通过动画的方式，一个一个显示出来
		// Init views
		container = new RelativeLayout(this);
		container.setBackgroundColor(getBackgroundColor());
		// Starts hidden; showSplash makes it visible only after its animation has been started on
		// it.
		container.setVisibility(View.INVISIBLE);

		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		container.addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		// Init content
		setContentView(container, containerParams);

		////////////////////////////////////////////////////////
		///// 显示展示动画
		showSplash(0);  //  index为0
	}

	/**
	 * 停止splash
	 */
	public void stopSplash(){
		// Only forwards to the subclass callback; it does not touch the container or isAnimating.
		onSplashStop();
	}

	private void initContent() {
		// Init views
		container = new RelativeLayout(this);
		container.setBackgroundColor(getBackgroundColor());
		container.setVisibility(View.INVISIBLE);

		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		container.addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		// Init content
		setContentView(container, containerParams);
	}

	/**
	 * Builds the same fade-in and fade-out set that showSplash builds inline.
	 */
	private static Animation createFadeAnimation() {
		AlphaAnimation show = new AlphaAnimation(0.0f, 1.0f);
		show.setInterpolator(new DecelerateInterpolator());
		show.setDuration(500);

		AlphaAnimation hide = new AlphaAnimation(1.0f, 0.0f);
		hide.setInterpolator(new AccelerateInterpolator());
		hide.setStartOffset(1500);
		hide.setDuration(500);

		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(show);
		animation.addAnimation(hide);

		return animation;
	}

	/**
	 * 展示图片的方法，通过一个index的下标进行控制，每次从第一张开始，累加显示
	 * @param index
	 */
	private void showSplash(final int index){
		////////////////////////////////////
        ///// 根据下标获取图片的索引判断图片是否存在，若不存在的话直接进入主页面，即调用onSplashStop()方法
		if (splashImageIds.size() <= index) {
			// Reaching an index equal to the list size ends the chain: with three images,
			// showSplash(3) calls onSplashStop.
			onSplashStop();
		}else {
			// 在动画没有播放完的情况下，不允许继续播放动画
			if (isAnimating) {
				// A call made while a fade is running is dropped, not queued.
				return;
			}

			// 在下一张图片播放之前，设置为true
			isAnimating = true;

		    ////////////////////////////////
            // 通过id设置图片
			imageView.setImageResource(splashImageIds.get(index));

			// 透明度动画
	        Animation show = new AlphaAnimation(0.0f, 1.0f);
	        show.setInterpolator(new DecelerateInterpolator());
	        show.setDuration(500);

	        Animation hide = new AlphaAnimation(1.0f, 0.0f);
	        hide.setInterpolator(new AccelerateInterpolator());
	        hide.setStartOffset(1500);
	        hide.setDuration(500);

	        // Timeline: fade in over 0–500 ms, full opacity until 1500 ms, fade out over 1500–2000
	        // ms, so each image takes about two seconds. Passing false keeps each child's own
	        // interpolator.
	        AnimationSet animation = new AnimationSet(false);
	        animation.addAnimation(show);
	        animation.addAnimation(hide);

			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					//播放下一张图片，由该方法进行控制
					/////////////////////////////////////////////////////
					/////  container 是隐藏掉所有布局
					/////  isAnimating 是在播放动画的过程中，设置为true，不允许重新被打断
					/////  showSplash(index + 1) 继续播放下一张图片，index+1，循环进行
					container.setVisibility(View.INVISIBLE);
					// The flag is cleared before the next call; otherwise showSplash would see
					// isAnimating still true and return without showing the next image.
					isAnimating = false;

					showSplash(index + 1);
				}
			});
			// The animation is started before the container is made visible, so the image first
			// appears at alpha 0.
			container.startAnimation(animation);
			container.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from another activity rescans the drawables and replays the splash once.
		startSplash();
	}

	private void initContentAndShow() {
		// Init views
		container = new RelativeLayout(this);
		container.setBackgroundColor(getBackgroundColor());
		container.setVisibility(View.INVISIBLE);

		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		container.addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		// Init content
		setContentView(container, containerParams);
		showSplash(0);
	}
	
	/**
	 * 闪屏结束后的回调，可以做自己的操作
	 */
	public abstract void onSplashStop();

	/**
	 * Color of the container behind the image, seen through any transparent parts of a splash
	 * drawable.
	 */
	public abstract int getBackgroundColor();
}
