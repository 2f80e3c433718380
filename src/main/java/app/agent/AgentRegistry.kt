/*
 * Hands back one shared, initially empty map whatever AgentWeb and activity are passed.
 */
package app.agent

import androidx.appcompat.app.AppCompatActivity

import com.just.agentweb.AgentWeb

object AgentRegistry {

    private val agents = mutableMapOf<String, Any>()

    fun agentsFor(agent: AgentWeb, activity: AppCompatActivity): Map<String, Any> {
        return agents
    }
}
