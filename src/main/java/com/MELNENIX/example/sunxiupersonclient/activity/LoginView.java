/*
 * View contract for the login screen with one call that starts or stops an animation.
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

interface LoginView
{
    /*开始与停止动画*/
    void startAnim(boolean isKai);
}
