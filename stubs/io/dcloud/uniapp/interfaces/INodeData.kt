// Stands in for the host runtime's node data: what the host knows of an element it creates.
package io.dcloud.uniapp.interfaces

interface INodeData {
    val tag: String
}
