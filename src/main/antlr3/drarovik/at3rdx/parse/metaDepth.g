grammar metaDepth;

options {
	output = AST;
	ASTLabelType = CommonTree;
	superClass = MetaDepthParserBase;
}

tokens {
	DOCUMENT; CLS; NODE_INSTANCE; EDGE_INSTANCE; FIELD_INSTANCE; FIELD_VALUE; DERIVED_FIELD; CONSTRAINT;
	TEMPLATE_INST; POTENCY; STRICT; ABSTRACT; IMPORTS; EXTENDS; DECLARATIONS; CARD; KEY; END; ENDS;
	TYPE; VALUE; MODIFIERS; TRIGGERS; PARAMS; PARAM; REQUIRES; CALL; QNAME; WHERE;
}

@header { package drarovik.at3rdx.parse; }
@lexer::header { package drarovik.at3rdx.parse; }

document : item* EOF -> ^(DOCUMENT item*) ;

cls : decl* EOF -> ^(CLS decl*) ;

item : load | concept | template | templateInst | bind | model ;

load : 'load' STRING ';'? -> ^('load' STRING) ;

model	: 'Model' modelTail -> ^('Model' modelTail)
	| t=ID modelTail -> ^($t modelTail) ;

modelTail : ID potency? s='strict'? imports? supers? '{' decl* '}'
	-> ID ^(POTENCY potency?) ^(STRICT $s?) ^(IMPORTS imports?) ^(EXTENDS supers?) ^(DECLARATIONS decl*) ;

potency : '@'! (INT | '*') ;

imports : 'imports'! ID (','! ID)* ;

supers : ':'! ID (','! ID)* ;

card : '['! (INT ('..'! (INT | '*'))? | '*') ']'! ;

decl	: enumDecl | nodeDecl | edgeDecl | nodeInst | edgeInst | nested | feature ;

nested : 'Model' modelTail -> ^('Model' modelTail) ;

enumDecl : 'enum' ID '{' ID (',' ID)* '}' -> ^('enum' ID+) ;

nodeDecl : a='abstract'? s='strict'? 'Node' ID potency? supers? card? '{' feature* '}'
	-> ^(NODE_INSTANCE 'Node' ID ^(POTENCY potency?) ^(ABSTRACT $a?) ^(EXTENDS supers?) ^(CARD card?) ^(STRICT $s?) feature*) ;

edgeDecl : 'Edge' ID potency? '(' s=ID '.' e1=ID ',' t=ID '.' e2=ID ')' body?
	-> ^(EDGE_INSTANCE 'Edge' ID ^(POTENCY potency?) ^(END $s $e1) ^(END $t $e2) body?) ;

nodeInst : t=ID n=ID potency? supers? body? -> ^(NODE_INSTANCE $t $n ^(POTENCY potency?) ^(EXTENDS supers?) body?) ;

edgeInst : t=ID n=ID potency? '(' s=ID ',' e=ID ')' body?
	-> ^(EDGE_INSTANCE $t $n ^(POTENCY potency?) ^(ENDS $s $e) body?) ;

body : '{'! feature* '}'! | ';'! ;

feature : field | derived | fieldValue | constraint | operation ;

field : ID potency? ':' ID card? ('=' values)? mods? ';'
	-> ^(FIELD_INSTANCE ID ^(POTENCY potency?) ^(TYPE ID) ^(CARD card?) ^(VALUE values?) ^(MODIFIERS mods?)) ;

derived : ID potency? ':' ID card? '=' CODE ';' -> ^(DERIVED_FIELD ID ^(POTENCY potency?) ^(TYPE ID) ^(CARD card?) CODE) ;

mods : '{'! ID (','! ID)* '}'! ;

fieldValue : ID '=' values ';' -> ^(FIELD_VALUE ID values?) ;

values : literal | '['! (literal (','! literal)*)? ']'! ;

literal : INT | REAL | STRING | 'true' | 'false' | ID ;

constraint : 'constraint' ID l=ID? ('(' t+=ID (',' t+=ID)* ')')? c=CODE m=CODE? ';'?
	-> ^(CONSTRAINT ID ^(TYPE $l?) ^(TRIGGERS $t*) $c $m?) ;

operation : 'operation' ID '(' (ID (',' ID)*)? ')' (':' t=ID)? CODE ';'?
	-> ^('operation' ID ^(TYPE $t?) CODE ^(PARAMS ID*)) ;

concept : 'concept' ID '(' ID (',' ID)* ')' model ('where' CODE)? ';'?
	-> ^('concept' ID ^(PARAMS ID+) model ^(WHERE CODE?)) ;

template : 'template' ID '(' tparam (',' tparam)* ')' ('requires' call (',' call)*)? ':' t=ID '{' decl* '}'
	-> ^('template' ID ^(TYPE $t) ^(PARAMS tparam+) ^(REQUIRES call*) ^(DECLARATIONS decl*)) ;

tparam : t=ID n=ID -> ^(PARAM $t $n) ;

call : ID '(' ID (',' ID)* ')' -> ^(CALL ID+) ;

templateInst : ID '=' ID '(' qname (',' qname)* ')' ';' -> ^(TEMPLATE_INST ID+ qname+) ;

bind : 'bind' ID '(' qname (',' qname)* ')' ';'? -> ^('bind' ID qname+) ;

qname : ID ('.' ID)? -> ^(QNAME ID+) ;

ID : ('a'..'z' | 'A'..'Z' | '_' | '&') ('a'..'z' | 'A'..'Z' | '_' | '0'..'9')* ;
INT : '-'? '0'..'9'+ ;
REAL : '-'? '0'..'9'+ '.' '0'..'9'+ ;
STRING : '"' (~('"' | '\\' | '\n') | '\\' .)* '"' ;
CODE : '$' (~'$')* '$' ;
WS : (' ' | '\t' | '\r' | '\n')+ { $channel = HIDDEN; } ;
COMMENT : '/*' (options {greedy=false;} : .)* '*/' { $channel = HIDDEN; } ;
LINE_COMMENT : '//' ~('\n' | '\r')* { $channel = HIDDEN; } ;
ERRCHAR : . ;
