/*
 * Single callback that pairs a SourceRecord with its Android View.
 */
package app.dispatch;

import android.view.View;

import app.stream.SourceRecord;

public interface UserViewListener {
  public void onUserViewReady(SourceRecord record, View view);
}
