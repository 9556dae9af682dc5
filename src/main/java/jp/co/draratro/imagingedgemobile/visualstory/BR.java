/*
 * Integer ids naming bindable properties; zero stands for all properties.
 */
package jp.co.draratro.imagingedgemobile.visualstory;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
