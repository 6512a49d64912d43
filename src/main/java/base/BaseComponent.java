/*
 * Empty concrete class; the abstract provider, handler and holder classes extend it.
 */
package base;

public class BaseComponent
{
}
