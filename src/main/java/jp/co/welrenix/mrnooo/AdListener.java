package jp.co.welrenix.mrnooo;

class AdListener implements com.playhaven.android.req.RequestListener {

    final MyActivity owner;

    AdListener(MyActivity activity) { owner = activity;}
    @Override
    public void handleResponse(com.playhaven.android.PlayHavenException error) {
        
    }

    @Override
    public void handleResponse(String response) {
        // Any response marks the session open. The error callback above ignores failures.
        owner.sessionOpen = true;
    }
   
}
