/* Analyseur lexical du langage DOT (Graphviz), généré par JFlex. */
package obvetia.io.dot;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.NoSuchElementException;

import obvetia.util.Token;

%%

%class DotLexer
%implements Iterator<Token<DotSym>>
%type DotToken
%unicode
%line
%caseless

%state BODY, COMPASS
%xstate HTML

%{
	/** Prochain token, lu en avance par hasNext(). */
	private DotToken lookahead;

	/** Profondeur des chevrons d'une chaîne HTML. */
	private int htmlDepth;
	private StringBuilder html = new StringBuilder();

	public DotLexer(InputStream stream) {
		this(new InputStreamReader(stream, StandardCharsets.UTF_8));
	}

	@Override
	public boolean hasNext() {
		if (lookahead == null) {
			try {
				lookahead = yylex();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return lookahead != null;
	}

	@Override
	public Token<DotSym> next() {
		if (!hasNext())
			throw new NoSuchElementException("Fin du fichier DOT inattendue");
		DotToken token = lookahead;
		lookahead = null;
		return token;
	}

	/** Un token ; après un port (':'), on revient dans le corps du graphe. */
	private DotToken token(DotSym sym, String text) {
		if (yystate() == COMPASS)
			yybegin(BODY);
		return new DotToken(sym, text);
	}

	private DotToken token(DotSym sym) {
		return token(sym, yytext());
	}
%}

%eofval{
	return null;
%eofval}

Letter = [a-zA-Z\u0080-\u00ff_]
Ident = {Letter} ({Letter} | [0-9])*
Numeral = "-"? ("." [0-9]+ | [0-9]+ ("." [0-9]*)?)
Quoted = \" ([^\"\\] | \\ [^])* \"
Space = [ \t\f\r\n\u00a0]+
Compass = "n" | "ne" | "e" | "se" | "s" | "sw" | "w" | "nw" | "c" | "_"

%%

<YYINITIAL> {
	"strict"               { return token(DotSym.StrictMode); }
	"graph" | "digraph"    { yybegin(BODY); return token(DotSym.GraphType); }
}

<COMPASS> {Compass}      { return token(DotSym.CompassPt); }

<BODY, COMPASS> {
	"graph" | "node" | "edge" { return token(DotSym.AttrSpecial); }
	"subgraph"             { return token(DotSym.SubGraph); }
}

"//" [^\r\n]*             { return token(DotSym.Comment); }
"#" [^\r\n]*              { return token(DotSym.Comment); }
"/*" ~"*/"                { return token(DotSym.Comment); }

"{"                       { return token(DotSym.BeginPart); }
"}"                       { return token(DotSym.EndPart); }
";"                       { return token(DotSym.EndOp); }
"->" | "--"               { return token(DotSym.EdgeOp); }
"["                       { return token(DotSym.BeginAttrList); }
"]"                       { return token(DotSym.EndAttrList); }
","                       { return token(DotSym.AttrOp); }
"="                       { return token(DotSym.EqOp); }
":"                       { DotToken t = token(DotSym.CompassOp); yybegin(COMPASS); return t; }

{Ident} | {Numeral}       { return token(DotSym.Id); }
{Quoted}                  { String s = yytext(); return token(DotSym.Id, s.substring(1, s.length() - 1).replace("\\\"", "\"")); }
"<"                       { htmlDepth = 1; html.setLength(0); yybegin(HTML); }
{Space}                   { }

<HTML> {
	"<"                    { htmlDepth++; html.append('<'); }
	">"                    { if (--htmlDepth > 0) { html.append('>'); } else { yybegin(BODY); return token(DotSym.Id, html.toString()); } }
	[^<>]+                 { html.append(yytext()); }
}

[^]                       { throw new IllegalArgumentException("Format incorrect. Caractère inattendu : '" + yytext() + "' ligne " + (yyline + 1)); }
