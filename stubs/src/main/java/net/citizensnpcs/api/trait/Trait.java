// Stand-in for Citizens: something an NPC has or does.
package net.citizensnpcs.api.trait;

public abstract class Trait {
}
