// Stand-in for Glide's Transition (shrunk name d.b.a.p.i.b). The stand-in loader runs no transition and
// hands null where one would go.
package d.b.a.p.i;

public interface b {
}
