package net.obravex.util

import java.util.HashSet
import java.util.UUID

import net.minecraft.server.level.ServerLevel
import net.minecraft.world.entity.Entity

/** A small UUID set for server-side per-entity bookkeeping. */
class TrackedEntities {
    private val ids = HashSet<UUID>()

    fun add(entity: Entity) { ids.add(entity.uuid) }
    fun remove(entity: Entity) = ids.remove(entity.uuid)
    operator fun contains(entity: Entity) = entity.uuid in ids

    /** Drops entries whose entity is no longer present in any level. */
    fun prune(level: ServerLevel) {
        val levels = level.server.allLevels
        // An id is kept while any level still holds the entity, so moving between dimensions keeps
        // it tracked.
        ids.removeIf { levels.all { world -> world.getEntity(it) == null } }
    }
}
