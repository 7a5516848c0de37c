// Stand-in for Timber's Tree (timber.log.Timber.Tree) under the shortened name the code uses. The
// registry serves Timber only as an Android archive, and the code only declares a field of this
// type, which nothing sets or reads.
package b.a;

public abstract class c_2 {
}
