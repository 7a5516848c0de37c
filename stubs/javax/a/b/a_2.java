// JScience's Velocity quantity (javax.measure.quantity.Velocity) under the shortened name the code
// uses.
package javax.a.b;

import javax.measure.quantity.Velocity;

public interface a_2 extends Velocity {
}
