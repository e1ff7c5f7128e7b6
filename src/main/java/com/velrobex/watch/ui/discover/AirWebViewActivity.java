/*
 * Web screen that takes all its behavior from BasicWebActivity.
 */
package com.velrobex.watch.ui.discover;

import com.velrobex.watch.common.basic.BasicWebActivity;

public class AirWebViewActivity extends BasicWebActivity {

}
