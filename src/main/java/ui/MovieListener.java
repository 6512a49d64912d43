/*
 * Callback interface that receives one android.graphics.Movie per onMovie call.
 */
package ui;

import android.graphics.Movie;

public interface MovieListener {

    void onMovie(Movie movie);

}
