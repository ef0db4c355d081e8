/*
 * Adapts View clicks to a listener call that carries a fixed id, so one listener can serve several
 * views by giving each view its own handler.
 */
package callback;

import android.view.View;

/**
 * Click listener shared by the binding classes. It hands the id of the clicked source to the
 * binding, which switches on it.
 */
public final class ClickHandler implements View.OnClickListener {
  final Listener mListener;

  final int mSourceId;

  public ClickHandler(Listener listener, int sourceId) {
    mListener = listener;
    mSourceId = sourceId;
  }

  @Override
  public void onClick(View callbackArg_0) {
    mListener.handleClick(mSourceId);
  }

  public interface Listener {
    void handleClick(int sourceId);
  }
}
