package com.velvotor.jdf.db;

/**
 * 주로 Update, Delete 작업시 영향을 가지는 row가 1 초과일경우 발생.
 * CallableStatement나 PreparedStatement의 executeUpdate() 실행 결과가 1 초과일 경우 발생<br>
 * 개발자 코드에서 TooManyAffectedException (String) 생성자를 사용하여 catch할 경우에는,<br>
 * 사용자에게 경고 메시지를 전달하기 위한 용도<br>
 *(예를들어, 삭제할 데이터가 1건만 있어야 하는 경우 발생)
 */
public class TooManyAffectedException extends BusinessException {
	/**
	 * 생성자 
	 */
	public TooManyAffectedException() {
		// Fixed default text so the message is never null.
		super("too many affected exception");
	}

	/**
	 * @param message
	 */
	public TooManyAffectedException(String message) {
		super(message);
	}

}
