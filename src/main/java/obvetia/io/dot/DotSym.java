/*
 * Token kinds the DOT lexer produces and the parser matches on.
 */
package obvetia.io.dot;

enum DotSym {

	Comment,
	GraphType,
	StrictMode,
	BeginPart, EndPart,

	EndOp,
	EdgeOp,
	BeginAttrList, EndAttrList, AttrOp,
	EqOp, CompassOp, // => :
	// AttrSpecial => graph, node, edge
	AttrSpecial,

	CompassPt,
	Id, SubGraph
}
