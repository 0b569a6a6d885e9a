/*
 * Declares an empty ViewModel subclass that holds no state or behavior of its own.
 */
package com.melviza.icon.fragments;

import android.arch.lifecycle.ViewModel;

public class MainViewModel extends ViewModel {
}
