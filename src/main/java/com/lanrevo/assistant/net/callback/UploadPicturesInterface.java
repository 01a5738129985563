/*
 * Callback carrying a url and key as Objects plus an isThubnail int.
 */
package com.lanrevo.assistant.net.callback;

public interface UploadPicturesInterface {

    void callback(Object url, Object key, int isThubnail);

}
