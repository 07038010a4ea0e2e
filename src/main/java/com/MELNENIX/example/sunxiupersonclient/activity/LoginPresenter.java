/*
 * Empty presenter interface for the login screen, with no members.
 */
package com.MELNENIX.example.sunxiupersonclient.activity;

interface LoginPresenter
{
}
