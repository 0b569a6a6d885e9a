package com.melviza.icon.ui;

import v7.BaseActivity;

/** PLACEHOLDER until issue 9 writes this screen: an empty activity, so that the screens that open it run. */
public class ActivityBuyPremium extends BaseActivity {
}
