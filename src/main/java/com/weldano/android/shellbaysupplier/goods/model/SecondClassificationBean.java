/*
 * Holds a single private name string, with no accessors.
 */
package com.weldano.android.shellbaysupplier.goods.model;

public class SecondClassificationBean {
  private String name;
}
