// Stand-in for Minecraft's GoalSelector: runs goals by priority, one per flag (canUse -> start -> tick while canContinueToUse -> stop).
package net.minecraft.world.entity.ai.goal;

import java.util.*;

/**
 * No control flag can be disabled here, unlike with Minecraft's disableControlFlag, so any goal
 * may start.
 */
public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> locked = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }

    public Set<WrappedGoal> getAvailableGoals() { return availableGoals; }

    public void tick() {
        for (WrappedGoal goal : availableGoals) {
            if (goal.isRunning() && !goal.getGoal().canContinueToUse()) goal.stop();
        }
        locked.values().removeIf(goal -> !goal.isRunning());
        for (WrappedGoal goal : availableGoals) {
            if (goal.isRunning() || !canReplace(goal) || !goal.getGoal().canUse()) continue;
            for (Goal.Flag flag : goal.getGoal().getFlags()) {
                WrappedGoal old = locked.put(flag, goal);
                if (old != null && old.isRunning()) old.stop();
            }
            goal.start();
        }
        for (WrappedGoal goal : availableGoals) {
            if (goal.isRunning()) goal.getGoal().tick();
        }
    }

    private boolean canReplace(WrappedGoal goal) {
        for (Goal.Flag flag : goal.getGoal().getFlags()) {
            WrappedGoal holder = locked.get(flag);
            if (holder != null && (holder.getPriority() <= goal.getPriority() || !holder.getGoal().isInterruptable())) return false;
        }
        return true;
    }
}
