/*
 * Empty class with no members; BinderConnection's constructor takes one.
 */
package app.service.connect;

public class ServiceOwner {
}
