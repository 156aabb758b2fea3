/*
 * Helpers that either start property animations on a view or set slide-panel transforms straight
 * from a 0-to-1 progress value. For the panel transforms, each property is a linear interpolation,
 * and evaluate is the shared formula.
 */
package com.calranor.shibei.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class AnimationCustumUtils {

	
	/**
	 * 绕Y轴无限旋转动画。
	 * 
	 * @param imageView
	 * @return
	 */
	public static ObjectAnimator startRotateYAnim(View imageView) {
		// Turns from 0 to 360 degrees every 2000 ms and repeats forever, so the caller must keep
		// the returned animator and cancel it to stop.
		ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "rotationY", 0f, 360f);
		animator.setDuration(2000);
		animator.setRepeatCount(ObjectAnimator.INFINITE);
		animator.start();
		return animator;
	}
	
	/**
	 * 震动动画。
	 * 
	 * @param imageView
	 * @return
	 */
	public static ObjectAnimator startTransWalletAnim(View imageView) {
		// Not started here, so the caller has to call start(). The offsets 10, -5 and 2.5 make
		// each swing smaller and end at 0 within 200 ms.
		ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "translationX", 0f, 10f,-5f,2.5f,0f);
		animator.setDuration(200);
		return animator;
	}
	
	/**
	 * 渐缩渐大动画。
	 * 
	 * @param imageView
	 * @return
	 */
	public static Animator StartViewClickAnim(View imageView) {
		PropertyValuesHolder scaleXValuesHolder =PropertyValuesHolder.ofFloat("scaleX",1.0F,1.2F,1);
		PropertyValuesHolder scaleYValuesHolder =PropertyValuesHolder.ofFloat("scaleY",1.0F,1.2F,1);
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(imageView, scaleXValuesHolder,scaleYValuesHolder);
		animator.start();
		return animator;
	}
	
	
	/**
	 * At percent 0 the left view is half size, half transparent and shifted left by half the panel
	 * width. At 1 it is full size and in place, while the right view shrinks from 1.0 to 0.8.
	 */
	public static void animViews(float percent, View left, View right, int panelWidth) {
		ViewHelper.setScaleX(left, evaluate(percent, 0.5F, 1.0F));
		ViewHelper.setScaleY(left, 0.5F * percent + 0.5F);
		ViewHelper.setTranslationX(left, evaluate(percent, -panelWidth / 2.0F, 0));
		ViewHelper.setAlpha(left, evaluate(percent, 0.5F, 1.0F));
		
		ViewHelper.setScaleX(right, evaluate(percent, 1.0F, 0.8F));
		ViewHelper.setScaleY(right, evaluate(percent, 1.0F, 0.8F));
	}

	public static void animViews(float slideOffset, View mMenu, View mContent) {
		// 1.0->0.0
		float scale = 1.0f - slideOffset;
		float right_scalePoint = 0.9f + 0.1f * scale; // 0.9 - 1.0
		float left_scalePoint = 1.0f - 0.3f * scale; // 0.7 - 1.0
		
		ViewHelper.setScaleX(mMenu, left_scalePoint);
		ViewHelper.setScaleY(mMenu, left_scalePoint);
		
		ViewHelper.setAlpha(mMenu, 0.6f + 0.4f * (1.0f - scale)); // 0.6 - 1.0 
		
		ViewHelper.setTranslationX(mContent, mMenu.getMeasuredWidth() * (1.0f - scale));
		// A pivot at the left edge and vertical middle makes the content shrink toward its left
		// side; measured sizes are 0 before layout.
		ViewHelper.setPivotX(mContent, 0);
		ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
		mContent.invalidate();
		
		ViewHelper.setScaleX(mContent, right_scalePoint);
		ViewHelper.setScaleY(mContent, right_scalePoint);
	}

	public static Float evaluate(float percent, Number startValue, Number endValue) {
		float startFloat = startValue.floatValue();
		// Percent 0.25 from 0.5 to 1.0 gives 0.625; values outside 0 to 1 extrapolate past the
		// ends.
		float result = startFloat + percent * (endValue.floatValue() - startFloat);
		return result;
	}
	
	/**
	 * 从下到上淡入出现
	 * @param view
	 */
	public static void upAndShadow(View view) {
		float curTranslationY = view.getTranslationY();
		// Starts at translationY 300 and moves back to the view's previous offset while fading
		// from 0.1 to full alpha over 1000 ms; leftAndShadow does the same on X in 800 ms.
		ObjectAnimator moveToUp = ObjectAnimator.ofFloat(view, "translationY", 300, curTranslationY);
		ObjectAnimator fadeInOut = ObjectAnimator.ofFloat(view, "alpha", 0.1f,1);
		AnimatorSet animSet = new AnimatorSet();
		animSet.play(fadeInOut).with(moveToUp);
		animSet.setDuration(1000);
		animSet.start();
		
	}
	
	/**
	 * 从右到左淡入出现
	 * @param view
	 */
	public static void leftAndShadow(View view) {
		float curTranslationX = view.getTranslationX();
		ObjectAnimator moveToLeft = ObjectAnimator.ofFloat(view, "translationX", 300, curTranslationX);
		ObjectAnimator fadeInOut = ObjectAnimator.ofFloat(view, "alpha", 0.1f,1);
		AnimatorSet animSet = new AnimatorSet();
		animSet.play(fadeInOut).with(moveToLeft);
		animSet.setDuration(800);
		animSet.start();
		
	}
}
