package unnamed;

import androidx.core.content.FileProvider;

/**
 * The FileProvider of the clipboard sync (authority "<package>.clipboard_fileprovider", files under
 * cache/clipboard): its own class, since the manifest already names androidx's FileProvider for updates.
 */
public class ClipboardFileProvider extends FileProvider {
}
