package com.weldano.android.shellbaysupplier.finance.model;

/**
 * One deposit entry. The deposit history sends the same keys as the account history, so the
 * fields are those of Balance.
 */
public class Margin extends Balance {

}
