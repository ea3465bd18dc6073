/*
 * A fixed set of fifteen actions: six numbered agents, then nine named controls.
 */
package unnamed;

public enum ButtonAction {
    AGENT_0,
    AGENT_1,
    AGENT_2,
    AGENT_3,
    AGENT_4,
    AGENT_5,
    FAST,
    APPROVE,
    REJECT,
    SPLIT,
    MIC,
    CODEX,
    DIAL,
    JOYSTICK,
    LAYER;

    ButtonAction() {
    }
}
