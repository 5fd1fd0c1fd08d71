// Stand-in for the Chartboost ad SDK's delegate interface (the callbacks the SDK reports an ad's life through).
package com.chartboost.sdk;

/**
 * The delegate that ChartboostListener implements. What each location callback is was worked out
 * from ChartboostListener's bodies: a(String) is asked before an ad is requested, b(String) before
 * a loaded ad is displayed, h(String) tells that it is shown, f(String) that the user closed it and
 * e(String) that it is dismissed (the listener caches the next one there), d(String) that it could
 * not be loaded. The others carry no sign of their meaning and are not reported by the stand-in.
 */
public interface g {

    void a();

    boolean a(String location);

    boolean b();

    boolean b(String location);

    void c();

    void c(String location);

    void d();

    void d(String location);

    void e();

    void e(String location);

    void f();

    void f(String location);

    void g();

    void g(String location);

    boolean h();

    void h(String location);

    void i(String location);
}
