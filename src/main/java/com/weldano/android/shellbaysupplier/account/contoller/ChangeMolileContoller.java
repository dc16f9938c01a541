/*
 * Declares an empty controller class with no fields or methods.
 */
package com.weldano.android.shellbaysupplier.account.contoller;

public class ChangeMolileContoller {
}
