package net.obravex.client

import com.lowdragmc.photon.client.fx.EntityEffectExecutor
import com.lowdragmc.photon.client.fx.FX
import com.lowdragmc.photon.client.fx.FXHelper
import com.lowdragmc.photon.client.fx.IEffectExecutor
import com.lowdragmc.photon.client.gameobject.IFXObject

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

import kotlin.math.cos
import kotlin.math.sin

import net.obravex.CombatUnleashed
import net.obravex.fx.FxAction
import net.obravex.fx.FxAnchor
import net.obravex.fx.FxId
import net.obravex.network.FxPayload
import net.minecraft.client.Minecraft
import net.minecraft.resources.ResourceLocation
import net.minecraft.util.Mth
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.HumanoidArm
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.Level
import net.minecraft.world.phys.Vec3
import net.neoforged.api.distmarker.Dist
import net.neoforged.api.distmarker.OnlyIn
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent
import net.neoforged.neoforge.client.event.ClientTickEvent

import org.joml.Vector3f

/** Mounts and dismounts Photon effects for [FxPayload]. */
@OnlyIn(Dist.CLIENT)
internal object PhotonEffects {
    private object Config {
        /** How many client ticks an `ATTACH` waits for its entity before giving up. */
        const val RETRY_TICKS = 20

        /** Offset from an entity's eye to the grip point of a right-arm pose. */
        const val HAND_SIDE = 0.4

        /**
         * Forward and vertical parts of the same eye-to-grip offset; HAND_DOWN is negative, so the
         * grip sits half a block below the eye.
         */
        const val HAND_FORWARD = 0.3
        const val HAND_DOWN = -0.5

        /** Item length forward from the grip, in blocks. */
        const val ITEM_LENGTH = 0.7
    }

    /** Live executors keyed by entity id and effect, so a `DETACH` can find what an `ATTACH` started. */
    private val attached = HashMap<Long, EntityEffectExecutor>()

    /** `ATTACH`es whose entity had not arrived yet. */
    private val waiting = ArrayList<FxPayload>()

    /** Effects already warned about, so a missing one logs once instead of every time. */
    private val missing = HashSet<FxId>()

    /**
     * Ticks left before the whole waiting list is dropped. One countdown serves every queued
     * payload, and each newly queued ATTACH resets it to RETRY_TICKS.
     */
    private var retries = 0

    /**
     * Payloads are applied at once; only an ATTACH that failed is queued, since DETACH and BURST
     * always report success.
     */
    fun onFx(payload: FxPayload) {
        if (!apply(payload) && payload.action == FxAction.ATTACH) {
            waiting.add(payload)
            retries = Config.RETRY_TICKS
        }
    }

    fun onClientTick(event: ClientTickEvent.Post) {
        // Finished executors are pruned every tick, even when nothing is waiting, so the map does
        // not keep dead runtimes.
        attached.values.removeIf { ended(it) }
        if (waiting.isEmpty()) return
        // Post-decrement: from 20, apply runs on 20 ticks and the list is cleared on the 21st.
        if (retries-- <= 0) {
            waiting.clear()
            return
        }
        // Entries leave the queue once apply returns true, including an ATTACH whose effect does
        // not exist.
        waiting.removeIf(::apply)
    }

    /**
     * Entity ids belong to the old level, so executors and queued attaches are dropped rather than
     * carried into the next one.
     */
    fun onLoggingOut(event: ClientPlayerNetworkEvent.LoggingOut) {
        attached.clear()
        waiting.clear()
    }

    /** Applies [payload], returning false while its entity is not yet in the level. */
    private fun apply(payload: FxPayload): Boolean {
        // Without a level an ATTACH stays queued, while a DETACH or BURST is lost because onFx
        // only queues ATTACH.
        val level = Minecraft.getInstance().level ?: return false
        return when (payload.action) {
            FxAction.ATTACH -> attach(level, payload)
            // A DETACH also cancels a still-queued ATTACH for the same entity and effect, so a
            // late entity never starts an effect already detached.
            FxAction.DETACH -> true.also { detach(payload); waiting.removeIf { it.entityId == payload.entityId && it.fx == payload.fx } }
            FxAction.BURST -> true.also { burst(level, payload) }
        }
    }

    private fun attach(level: Level, payload: FxPayload): Boolean {
        // A missing entity returns false so the ATTACH is retried; an unknown effect returns true
        // so it is not, as resolve has already warned.
        val entity = level.getEntity(payload.entityId) ?: return false
        val fx = resolve(payload.fx) ?: return true
        detach(payload) // a re-ATTACH replaces the old emitter instead of stacking a second one
        val executor =
            when (payload.fx.anchor) {
                FxAnchor.MAIN_HAND -> HandFx(fx, level, entity)
                FxAnchor.EYE -> EntityEffectExecutor(fx, level, entity, EntityEffectExecutor.AutoRotate.NONE)
            }
        executor.setOffset(0.0, payload.fx.yOffset, 0.0)
        executor.setDelay(payload.fx.delayTicks)
        executor.start()
        // The key packs the entity id above the ordinal: entity 5 with ordinal 3 gives 5 shl 8 or
        // 3 = 1283. Ordinals must stay below 256 or two effects share a key.
        attached[key(payload.entityId, payload.fx)] = executor
        CombatUnleashed.LOGGER.debug("photon attach {} on entity {}", payload.fx.path, payload.entityId)
        return true
    }

    private fun detach(payload: FxPayload) {
        // Does nothing when no executor is stored under this entity and effect.
        attached.remove(key(payload.entityId, payload.fx))?.runtime?.destroy(payload.fx.forceDeathOnDetach)
    }

    private fun burst(level: Level, payload: FxPayload) {
        val fx = resolve(payload.fx) ?: return
        // A standalone runtime placed at the payload's position, not bound to any entity.
        val runtime = fx.createRuntime()
        runtime.root.updatePos(Vector3f(payload.pos))
        runtime.emit(PointFx(level), payload.fx.delayTicks)
    }

    /**
     * missing.add is true only the first time, so each unknown id warns once.
     */
    private fun resolve(id: FxId): FX? =
        FXHelper.getFX(ResourceLocation.fromNamespaceAndPath("obravex", id.path)).also {
            if (it == null && missing.add(id)) {
                CombatUnleashed.LOGGER.warn("No photon fx {}", id.path)
            }
        }

    /** An executor has ended when its runtime is gone, finished or no longer valid. */
    private fun ended(executor: EntityEffectExecutor): Boolean {
        // A null runtime counts as ended.
        val runtime = executor.runtime ?: return true
        return runtime.isFinished || !runtime.isValid
    }

    /** One executor per entity AND effect, so attaching a second effect does not replace the first. */
    private fun key(
        entityId: Int,
        fx: FxId,
    ): Long = (entityId.toLong() shl 8) or fx.ordinal.toLong()

    /** Runs a [FX] in a level without an entity, so it emits at the payload's position. */
    private class PointFx(
        private val level: Level,
    ) : IEffectExecutor {
        // Only the level is supplied; the position comes from the runtime root set in burst.
        override fun getLevel(): Level = level
    }

    /**
     * Pins the emitter to the main-hand grip each frame, offset along the view direction by the held item's
     * length.
     */
    private class HandFx(
        fx: FX,
        level: Level,
        anchor: Entity,
    ) : EntityEffectExecutor(fx, level, anchor, EntityEffectExecutor.AutoRotate.NONE) {
        override fun updateFXObjectFrame(
            fxObject: IFXObject,
            partialTicks: Float,
        ) {
            // Only the root is moved; everything else follows it.
            val active = runtime ?: return
            // Once the entity is dead the root is no longer moved and stays at its last position.
            if (fxObject === active.root && entity.isAlive) active.root.updatePos(itemTip(entity, partialTicks))
        }

        private fun itemTip(
            entity: Entity,
            partialTicks: Float,
        ): Vector3f {
            // Example: yaw 0 faces +Z (forwardX 0, forwardZ 1), so with side 0.4 the grip is eye.x
            // - 0.4, eye.y - 0.5, eye.z + 0.3, before the 0.7 view-vector extension.
            val eye = entity.getEyePosition(partialTicks)
            // Horizontal basis of where the entity looks.
            val yaw = Math.toRadians(Mth.rotLerp(partialTicks, entity.yRotO, entity.yRot).toDouble())
            val forwardX = -sin(yaw)
            val forwardZ = cos(yaw)
            // Left-handed players mirror the offset; entities that are not players always use the
            // right side.
            val side = if ((entity as? Player)?.mainArm == HumanoidArm.LEFT) -Config.HAND_SIDE else Config.HAND_SIDE
            var grip =
                Vec3(
                    eye.x - forwardZ * side + forwardX * Config.HAND_FORWARD,
                    eye.y + Config.HAND_DOWN,
                    eye.z + forwardX * side + forwardZ * Config.HAND_FORWARD,
                )
            // Extend from the grip along the view direction by the item's length.
            grip = grip.add(entity.getViewVector(partialTicks).scale(Config.ITEM_LENGTH))
            return grip.toVector3f()
        }
    }
}
