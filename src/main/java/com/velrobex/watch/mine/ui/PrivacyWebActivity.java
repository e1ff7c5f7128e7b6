package com.velrobex.watch.mine.ui;

import com.velrobex.watch.common.basic.BasicWebActivity;

/**
 * The privacy policy and user-service pages (/login/provacypage): the web page on the "url" extra.
 */
public class PrivacyWebActivity extends BasicWebActivity {
}
