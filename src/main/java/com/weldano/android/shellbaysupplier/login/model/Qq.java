package com.weldano.android.shellbaysupplier.login.model;

/**
 * Qq信息
 */
public class Qq {
}
