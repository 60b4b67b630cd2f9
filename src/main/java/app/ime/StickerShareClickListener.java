/*
 * Sends a sticker picked from the keyboard's list to the app being typed in, and the item's type
 * decides the path. When SimpleIME.isRichContentImgSupported is set, png and jpg images are
 * committed straight into the editor; otherwise they are copied to a new png file and offered
 * through a share chooser. Gif items are passed to the IME's shareGif, and any other type is
 * ignored.
 */
package app.ime;

import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;

import com.seltetra.theme_keyboard.Listener.RecyclerItemClickListener;
import com.seltetra.theme_keyboard.Model.StickerEmojiModel;
import com.seltetra.theme_keyboard.Utility.AbstractKeyboardUtils;
import com.seltetra.theme_keyboard.Utility.GifskeyUtils;
import com.seltetra.theme_keyboard.service.SimpleIME;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class StickerShareClickListener implements RecyclerItemClickListener.OnItemClickListener {
    public final SimpleIME ime;
    public final ArrayList list;

    public StickerShareClickListener(SimpleIME ime, ArrayList arrayList) {
        this.ime = ime;
        this.list = arrayList;
    }

    @Override // com.seltetra.theme_keyboard.Listener.RecyclerItemClickListener.OnItemClickListener
    public void onItemClick(View view, int position) {
        // Types compare case-insensitively: a "GIF" item fails both image tests and reaches
        // shareGif, while a "webp" item falls through to the bare return.
        if (!((StickerEmojiModel) this.list.get(position)).getType().equalsIgnoreCase("png") && !((StickerEmojiModel) this.list.get(position)).getType().equalsIgnoreCase("jpg")) {
            if (((StickerEmojiModel) this.list.get(position)).getType().equalsIgnoreCase("gif")) {
                this.ime.shareGif(((StickerEmojiModel) this.list.get(position)).getShare_path());
                return;
            }
            return;
        }
        SimpleIME simpleIME = this.ime;
        String share_path = ((StickerEmojiModel) this.list.get(position)).getShare_path();
        Objects.requireNonNull(simpleIME);
        if (SimpleIME.isRichContentImgSupported) {
            try {
                // The file is wrapped in a content URI from the app's FileProvider and committed
                // as image/jpg. Any exception ends the click silently, with no fallback to the
                // share path.
                AbstractKeyboardUtils.commitContent(simpleIME, FileProvider.getUriForFile(simpleIME.context, "com.customekeyboard.iphonekeyboard.provider", new File(share_path)), "image/jpg");
                return;
            } catch (Exception ignored) {
                return;
            }
        }
        // Editor can't take the image directly: copy it and offer it through a share chooser
        Intent intent = new Intent("android.intent.action.SEND");
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from the service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("image/*");
        File file = new File(share_path);
        // The chooser shares a new .png copy rather than the original file, so the stream URI
        // points at the copy.
        File imageFile = GifskeyUtils.makeDirectoryAndCreateFile_Image(simpleIME.context, ".png");
        GifskeyUtils.copyFile(file, imageFile);
        intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(simpleIME.context, "com.customekeyboard.iphonekeyboard.provider", imageFile));
        // The send intent is wrapped in two nested choosers, titled Share Emoji and Share via, and
        // only the outer one is started.
        Intent chooser = Intent.createChooser(intent, "Share Emoji");
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Intent outerChooser = Intent.createChooser(chooser, "Share via");
        outerChooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        simpleIME.context.startActivity(outerChooser);
    }
}
