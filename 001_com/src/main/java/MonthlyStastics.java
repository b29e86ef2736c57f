/**
 * Monthly statistics batch (placeholder while it is written).
 */
public class MonthlyStastics {
	public static void main(String[] args) {
	}
}
