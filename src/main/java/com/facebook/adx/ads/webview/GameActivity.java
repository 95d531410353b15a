package com.facebook.adx.ads.webview;

import com.facebook.adx.webview.Webview;

/**
 * The game page that the paywall opens for its .html links, with the extras url, ads=no and
 * dialog_exit=no: the web page itself, which shows no ads and asks nothing on exit.
 */
public class GameActivity extends Webview {
}
