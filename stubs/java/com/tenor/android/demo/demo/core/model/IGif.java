/*
 * Stand-in for the GIF search client code: what every GIF the client hands out can tell.
 */
package com.tenor.android.demo.demo.core.model;

public interface IGif {

    /** The GIF's identifier on the GIF search server. */
    String getId();

    /** The GIF's title. */
    String getName();
}
