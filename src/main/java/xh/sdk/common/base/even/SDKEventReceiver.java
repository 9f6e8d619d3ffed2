/*
 * Each new instance registers itself in its constructor, so a subclass is listening as soon as it
 * exists.
 */
package xh.sdk.common.base.even;

/**
 * Base of every event receiver: a receiver registers itself with the publisher when it is made.
 * The publisher holds it weakly, so the maker must keep a reference for as long as it listens.
 */
public class SDKEventReceiver {
    public SDKEventReceiver() {
        SDKEventPublisher.getInstance().register(this);
    }
}
