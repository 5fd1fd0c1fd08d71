// Stand-in for the Chartboost ad SDK's delegate interface (the callbacks the SDK reports an ad's life through).
package com.chartboost.sdk;

/**
 * The delegate that ChartboostListener implements. The callbacks named for what they do are the
 * ones the stand-in reports; the others carry no sign of their meaning and are not reported.
 */
public interface ChartboostDelegate {

    void a();

    boolean shouldRequestInterstitial(String location);

    boolean b();

    boolean shouldDisplayInterstitial(String location);

    void c();

    void c(String location);

    void d();

    void didFailToLoadInterstitial(String location);

    void e();

    void didDismissInterstitial(String location);

    void f();

    void didCloseInterstitial(String location);

    void g();

    void g(String location);

    boolean h();

    void didShowInterstitial(String location);

    void i(String location);
}
