package unnamed;

public interface TwoArgBlock {
    Object invoke(Object first, Object second);
}
