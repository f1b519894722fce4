/*
 * A function type that combines two values into one, given a Receiver.
 */
package app.functional;

import receivers.Receiver;

public interface ValueCombiner extends functions.BaseFunction {
    Object combine(Receiver receiver, Object first, Object second);
}
