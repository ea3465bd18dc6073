package unnamed;

public enum SwitchEnum {
    PHYSICAL, PRIVACY, EXTEND
}
