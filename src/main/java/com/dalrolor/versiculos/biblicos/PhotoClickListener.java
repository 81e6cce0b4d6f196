/*
 * Callback taking the index of the photo whose detail should open.
 */
package com.dalrolor.versiculos.biblicos;

public interface PhotoClickListener {

    void openDetail(int photoIndex);
}
