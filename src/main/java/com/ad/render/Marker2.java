/*
 * A second empty interface with no methods, likewise usable only as a type tag.
 */
package com.ad.render;

public abstract interface Marker2
{
}
