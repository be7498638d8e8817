/*
 * Callbacks for each ad page event. A test shows a page error whose JSON has errorlimit true
 * arriving as onCompleted rather than onError, while any other error arrives as onError with its
 * raw JSON text.
 */
package app.ads;

import app.ads.view.LoadError;

/**
 * Receives the page's ad events from JsBridge, on the bridge handler's thread. The SDK's caller
 * implements it.
 */
public interface AdEventListener {
   void onClickThrough();

   void onClose();

   void onCompleted();

   /** error is null when the code matches no LoadError. */
   void onConfigFetchError(LoadError error, String message);

   void onError(String error);

   void onLoad();

   void onMute();

   void onPause();

   void onPlay();

   void onPlay100();

   void onPlay25();

   void onPlay50();

   void onPlay75();

   void onResume();

   void onSkip();

   void onSkipAvailable();

   void onStopped();

   void onUnmute(float volume);
}
