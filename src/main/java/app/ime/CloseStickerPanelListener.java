/*
 * Click handler that closes the keyboard's expanded sticker panel by hiding expandedView and
 * showing collapsedView again. This reverses OpenStickerPanelListener.
 */
package app.ime;

import android.view.View;

import com.seltetra.theme_keyboard.service.SimpleIME;

public class CloseStickerPanelListener implements View.OnClickListener {

    public final SimpleIME ime;

    public CloseStickerPanelListener(SimpleIME ime) {
        this.ime = ime;
    }

    @Override
    public void onClick(View view) {
        ime.expandedView.setVisibility(View.GONE);
        ime.collapsedView.setVisibility(View.VISIBLE);
    }
}
