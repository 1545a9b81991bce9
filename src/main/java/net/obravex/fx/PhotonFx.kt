package net.obravex.fx

import net.obravex.network.FxPayload
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.Entity
import net.minecraft.world.level.Level
import net.minecraft.world.phys.Vec3
import net.neoforged.bus.api.IEventBus
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent
import net.neoforged.neoforge.event.entity.player.PlayerEvent
import net.neoforged.neoforge.network.PacketDistributor
import org.joml.Vector3f

/**
 * Entity-anchored looping particles (Photon) plus one-shot world burst FX,
 * sent to clients near the entity or position.
 */
object PhotonFx {

    private object Config {
        /** Radius (blocks) around the entity or position for which clients receive an effect. */
        const val RADIUS = 64.0
    }

    /** Active per-entity effects, so late-tracking clients can catch up. */
    private val attached = HashMap<Int, FxId>()

    /** Entity id sent with effects that are not anchored to an entity. */
    const val NO_ENTITY = -1

    /** Registers tracking listeners so newly-tracking players receive active effects. */
    fun register(bus: IEventBus) {
        bus.addListener(::onStartTracking)
        // Without this hook, entries for entities that are gone would stay in the map and be
        // replayed to anyone who starts tracking them.
        bus.addListener(::onLeaveLevel)
    }

    /** Starts a looping effect on [entity], replacing any it had. */
    fun attach(entity: Entity, fx: FxId) {
        // Only the server keeps attachments and sends packets. A client-side call does nothing, so
        // the client never fills a map that nobody replays.
        if (entity.level().isClientSide) return
        // Each entity holds at most one stored effect. A new attach overwrites the old entry
        // without sending it a DETACH.
        attached[entity.id] = fx
        nearEntity(entity, FxAction.ATTACH, fx)
    }

    /** Stops an effect on [entity]. */
    fun detach(entity: Entity, fx: FxId) {
        if (entity.level().isClientSide) return
        attached.remove(entity.id)
        nearEntity(entity, FxAction.DETACH, fx)
    }

    /** Replays active attachments to a player that just started tracking the entity. */
    private fun onStartTracking(event: PlayerEvent.StartTracking) {
        val dest = event.entity as? ServerPlayer ?: return
        val target = event.target
        // An entity with nothing attached sends nothing to the new tracker.
        val fx = attached[target.id] ?: return
        // Sent only to the player who just began tracking. The ORIGIN position is used because the
        // effect follows the entity id.
        PacketDistributor.sendToPlayer(dest, FxPayload(fx, FxAction.ATTACH, target.id, ORIGIN))
    }

    /** Drops the entity's attachment when it leaves a level. */
    private fun onLeaveLevel(event: EntityLeaveLevelEvent) {
        if (event.level.isClientSide) return
        attached.remove(event.entity.id)
    }

    /** Plays a one-shot burst at a world position for nearby clients. */
    fun burst(level: Level, pos: Vec3, fx: FxId) {
        // NO_ENTITY marks the burst as unanchored, so the position carries the actual location.
        send(level, pos, FxPayload(fx, FxAction.BURST, NO_ENTITY, pos.toVector3f()))
    }

    /** Plays a one-shot burst anchored to [entity], raised by its visual offset. */
    fun burst(entity: Entity, fx: FxId) = burst(entity.level(), entity.position().add(0.0, fx.yOffset, 0.0), fx)

    /** Sends [action] for [fx] on [entity] to nearby clients, without keeping it for later trackers. */
    fun nearEntity(entity: Entity, action: FxAction, fx: FxId) =
        send(entity.level(), entity.position(), FxPayload(fx, action, entity.id, ORIGIN))

    private fun send(level: Level, pos: Vec3, payload: FxPayload) {
        if (level !is ServerLevel) return
        // A null excluded player means every client within RADIUS of the position receives the
        // payload.
        PacketDistributor.sendToPlayersNear(level, null, pos.x, pos.y, pos.z, Config.RADIUS, payload)
    }

    /**
     * The same JOML vector, which is mutable, is shared by every entity-anchored payload, so it
     * must never be modified.
     */
    private val ORIGIN = Vector3f()
}
