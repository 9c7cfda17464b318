package app.base.util;

import app.storage.media.FileOpenUtil;

/**
 * The scoped-storage checks of FileOpenUtil under the name the audio dialogs use
 * (isScopedStorage, isDocumentAccessRequired).
 */
public class StorageUtil extends FileOpenUtil {
}
