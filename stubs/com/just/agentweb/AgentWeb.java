// Stand-in for AgentWeb (a WebView wrapper library that no registry here serves): the type only, as
// nothing in the project calls a member of it.
package com.just.agentweb;

public class AgentWeb {
}
