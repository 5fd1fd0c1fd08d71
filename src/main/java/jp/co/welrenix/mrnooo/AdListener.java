package jp.co.welrenix.mrnooo;

class AdListener implements com.playhaven.android.d.i {

    final MyActivity owner;

    AdListener(MyActivity activity) { owner = activity;}
    @Override
    public void b(com.playhaven.android.g error) {
        
    }

    @Override
    public void c(String response) {
        // Any response opens the menu. The error callback above ignores failures.
        owner.menuOpen = true;
    }
   
}
