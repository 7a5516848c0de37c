// JScience's Volume quantity (javax.measure.quantity.Volume) under the shortened name the code uses.
package javax.a.b;

import javax.measure.quantity.Volume;

public interface b_2 extends Volume {
}
